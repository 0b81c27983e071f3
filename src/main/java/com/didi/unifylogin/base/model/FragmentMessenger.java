package com.didi.unifylogin.base.model;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.utils.LoginState;

import java.io.Serializable;

/** What one login screen hands to the next: the phone, codes, scene and the server's hints. */
public class FragmentMessenger implements Serializable {
    private String cell;
    private String newCell;
    private String captchaCell;
    private String code;
    private String newCode;
    private int codeType;
    private int newCodeType;
    private boolean voiceSupport;
    private LoginScene scene = LoginScene.SCENE_UNDEFINED;
    private String email;
    private String newEmail;
    private String hideEmail;
    private String password;
    private String name;
    private String lastName;
    private String idNum;
    private String credential;
    private String sessionId;
    private String verifySessionId;
    private String verifyCodeKey;
    private String verifyType;
    private int mfaScene = -1;
    private String channel;
    private String idtoken;
    private String tempData;
    private String supportPassword;
    private Object authInfo;
    private GateKeeperResponse.FaceDes faceDes;
    private PromptPageData promptPageData;
    private LoginState nextState;

    public String getCell() { return cell; }

    public void setCell(String cell) { this.cell = cell; }

    public String getNewCell() { return newCell; }

    public void setNewCell(String newCell) { this.newCell = newCell; }

    public String getCaptchaCell() { return captchaCell; }

    public void setCaptchaCell(String captchaCell) { this.captchaCell = captchaCell; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getNewCode() { return newCode; }

    public void setNewCode(String newCode) { this.newCode = newCode; }

    public int getCodeType() { return codeType; }

    public void setCodeType(int codeType) { this.codeType = codeType; }

    public int getNewCodeType() { return newCodeType; }

    public void setNewCodeType(int newCodeType) { this.newCodeType = newCodeType; }

    public boolean isVoiceSupport() { return voiceSupport; }

    public void setVoiceSupport(boolean voiceSupport) { this.voiceSupport = voiceSupport; }

    public LoginScene getScene() { return scene; }

    public void setScene(LoginScene scene) { this.scene = scene; }

    public int getSceneNum() { return scene == null ? LoginScene.SCENE_UNDEFINED.getSceneNum() : scene.getSceneNum(); }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getNewEmail() { return newEmail; }

    public void setNewEmail(String newEmail) { this.newEmail = newEmail; }

    public String getHideEmail() { return hideEmail; }

    public void setHideEmail(String hideEmail) { this.hideEmail = hideEmail; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getIdNum() { return idNum; }

    public void setIdNum(String idNum) { this.idNum = idNum; }

    public String getCredential() { return credential; }

    public void setCredential(String credential) { this.credential = credential; }

    public String getSessionId() { return sessionId; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public String getVerifySessionId() { return verifySessionId; }

    public void setVerifySessionId(String verifySessionId) { this.verifySessionId = verifySessionId; }

    public String getVerifyCodeKey() { return verifyCodeKey; }

    public void setVerifyCOdeKey(String verifyCodeKey) { this.verifyCodeKey = verifyCodeKey; }

    public String getVerifyType() { return verifyType; }

    public void setVerifyType(String verifyType) { this.verifyType = verifyType; }

    public int getMfaScene() { return mfaScene; }

    public void setMfaScene(int mfaScene) { this.mfaScene = mfaScene; }

    public String getChannel() { return channel; }

    public void setChannel(String channel) { this.channel = channel; }

    public String getIdtoken() { return idtoken; }

    public void setIdtoken(String idtoken) { this.idtoken = idtoken; }

    public String getTempData() { return tempData; }

    public void setTempData(String tempData) { this.tempData = tempData; }

    public String getSupportPassword() { return supportPassword; }

    public void setSupportPassword(String supportPassword) { this.supportPassword = supportPassword; }

    public Object getAuthInfo() { return authInfo; }

    public void setAuthInfo(Object authInfo) { this.authInfo = authInfo; }

    public GateKeeperResponse.FaceDes getFaceDes() { return faceDes; }

    public void setFaceDes(GateKeeperResponse.FaceDes faceDes) { this.faceDes = faceDes; }

    public PromptPageData getPromptPageData() { return promptPageData; }

    public void setPromptPageData(PromptPageData promptPageData) { this.promptPageData = promptPageData; }

    public LoginState getNextState() { return nextState; }

    public void setNextState(LoginState nextState) { this.nextState = nextState; }
}
