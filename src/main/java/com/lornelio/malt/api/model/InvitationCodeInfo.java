/*
 * Invite code with its status, plus flags marking title rows and first or last positions in a
 * list.
 */
package com.lornelio.malt.api.model;

public class InvitationCodeInfo extends BaseRequestModel {

    public String code;

    public String status;

    public boolean isTopTitle;

    public boolean isFirst;

    public boolean isLast;

    public boolean isTitle;

    public boolean isActivation;

}
