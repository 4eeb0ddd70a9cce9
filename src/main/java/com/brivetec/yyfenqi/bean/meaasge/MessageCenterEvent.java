/*
 * Carries two independent boolean flags, clearKufu and clearSystem, both false until their setters
 * are called; nothing here acts on them.
 */
package com.brivetec.yyfenqi.bean.meaasge;

public class MessageCenterEvent {

    private boolean clearKufu;

    private boolean clearSystem;

    public boolean isClearKufu() {
        return clearKufu;
    }

    public void setClearKufu(boolean clearKufu) {
        this.clearKufu = clearKufu;
    }

    public boolean isClearSystem() {
        return clearSystem;
    }

    public void setClearSystem(boolean clearSystem) {
        this.clearSystem = clearSystem;
    }
}
