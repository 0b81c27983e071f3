// Why a speech-model download failed.
package com.weltetor.speech.download;

public enum DownloadError {
  PARAMS_ERROR,
  NET_ERROR,
  HTTP_ERROR,
  MD5_ERROR
}
