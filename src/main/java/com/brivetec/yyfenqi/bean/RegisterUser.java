/*
 * Pairs a logged-in user with a TyjOrder in one serializable object. Both fields start null and
 * are set independently. toString embeds each part's own toString and prints null for an unset
 * part.
 */
package com.brivetec.yyfenqi.bean;

import java.io.Serializable;

public class RegisterUser implements Serializable {
    private static final long serialVersionUID = -9091458629934218674L;
    private LoginUser user;
    private TyjOrder tyjOrder;

    public LoginUser getUser() {
        return user;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }

    public TyjOrder getTyjOrder() {
        return tyjOrder;
    }

    public void setTyjOrder(TyjOrder tyjOrder) {
        this.tyjOrder = tyjOrder;
    }

    @Override
    public String toString() {
        return "RegisterUser [user=" + user + ", tyjOrder=" + tyjOrder + "]";
    }

}
