package com.didi.safety.god.http;

import com.didi.safety.god.manager.GodManager;
import com.didichuxing.foundation.io.AbstractDeserializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class DownloadDeserializer extends AbstractDeserializer<Long> implements Serializable {
    @Override
    public Long deserialize(InputStream in) throws IOException {


        File file = GodManager.getInstance().getDownloadFile();
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        file.createNewFile();

        FileOutputStream fileOutputStream = new FileOutputStream(file);

        int length = -1;
        byte[] buf = new byte[1024 * 100];
        while ((length = in.read(buf)) != -1) {
            fileOutputStream.write(buf, 0, length);
        }
        fileOutputStream.close();

        return GodManager.getInstance().handleDownloadedFile(file.getAbsolutePath());
    }



}
