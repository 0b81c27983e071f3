/*
 * Store that writes settings to a Java properties file and reads them back as a Config. save
 * merges the snapshot's keys into a shared Properties object and rewrites the whole file. load
 * reads the file into that same object and rebuilds a Config from its JSON form. Properties are
 * never cleared, so keys dropped from later updates stay in the file.
 */
package seldevio.iot.configcenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import seldevio.iot.log.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public class PersistentStore implements Store {
  private String filePath;
  private Log log;
  private Properties properties;

  @Override
  public final synchronized Config load() {
    InputStream inputStream = null;
    try {
      inputStream = new FileInputStream(filePath);
      properties.load(inputStream);
      if (log.isTraceEnabled()) {
        log.trace("config properties -> " + properties);
      }

      // The source here is the JSON of all properties, so its hash need not match the hash of the
      // update text that was saved.
      return new Config(new Gson().toJson(properties));
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Reached on any IOException, including a missing file, which ConfigCenter treats as no stored
    // config.
    return null;
  }

  @Override
  public final synchronized String save(Config config) {
    FileOutputStream outputStream = null;
    try {
      // Read as Config reads it, so numbers and booleans keep their JSON text: 5 is stored as "5".
      Map<String, String> map = new Gson().fromJson(config.getSource(), new TypeToken<Map<String, String>>() {
      }.getType());
      // Merges into the existing properties rather than replacing them, so keys from earlier saves
      // persist.
      for (Map.Entry<String, String> entry : map.entrySet()) {
        properties.setProperty(entry.getKey(), entry.getValue());
      }
      outputStream = new FileOutputStream(filePath);
      properties.store(outputStream, null);
      if (log.isTraceEnabled()) {
        log.trace("New config properties -> " + properties);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // Write failures are rethrown unchecked; in ConfigCenter.onMessage this becomes a failure
      // reply after the callbacks have already run.
      throw new IllegalStateException("Failed to save config to " + filePath, e);
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // A normal return is always null here.
    return null;
  }
}
