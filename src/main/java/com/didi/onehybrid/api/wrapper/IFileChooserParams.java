package com.didi.onehybrid.api.wrapper;

/** What a page asks when it opens a file chooser. The platform object it stands for is {@link #getOriginEntity()}. */
public interface IFileChooserParams extends IOrigin {
    android.content.Intent createIntent();

    String[] getAcceptTypes();

    String getFilenameHint();

    int getMode();

    CharSequence getTitle();

    android.net.Uri[] parseResult(int resultCode, android.content.Intent data);

    boolean isCaptureEnabled();
}
