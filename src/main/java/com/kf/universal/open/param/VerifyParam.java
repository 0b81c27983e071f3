package com.kf.universal.open.param;

import java.io.Serializable;

/** What the pay-method verify page is opened with: the product line, project and the user's token. */
public class VerifyParam implements Serializable {
    public int productLine;
    public String projectName;
    public String token;
}
