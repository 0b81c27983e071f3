// Base of the net-phone server's responses (Gson-read); subclasses add their "data" object.
package com.garvidor.didi.ipcall.nmodel;

import java.io.Serializable;

public class NBaseResponse implements Serializable {
  private static final long serialVersionUID = 1L;
}
