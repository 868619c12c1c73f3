/*
 * Carries one login outcome from the channel to the game's login or account-switch callback.
 */
package com.ingcle.yfsdk;

public class LoginResult {
    private String uid;
    private String channelId;
    private String agent;
    private String statJson;
    private String token;
    private String gameId;

    /**
     * Token and game id are not set here and stay null until their setters run; the four
     * constructor values have no setters and cannot change afterwards.
     */
    public LoginResult(String uid, String channelId, String agent, String statJson) {
        this.uid = uid;
        this.channelId = channelId;
        this.agent = agent;
        this.statJson = statJson;
    }

    public String getUid() {
        return uid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAgent() {
        return agent;
    }

    public String getStatJson() {
        return statJson;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
