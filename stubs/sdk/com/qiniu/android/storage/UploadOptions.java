// Stand-in for the Qiniu Android SDK, which no registry serves: the app passes no options.
package com.qiniu.android.storage;

public final class UploadOptions {
}
