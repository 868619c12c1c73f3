/*
 * Fills a BI tracking request with a role heartbeat event. handleDataMap writes the top-level
 * fields (snid, gameid, server id as clientid, day, metric "Beat", ip) into the supplied
 * requestData. It packs user, device, IP, creative, date and time details into a nested map that
 * is serialized as jsonString. The role ID travels inside that nested map as a serialized "extra"
 * entry.
 */
package com.welbelix.fusionsdk.tracking;

import android.app.Activity;

import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.inf.ApiBiTrackingRequestCallback;
import com.welbelix.fusionsdk.inf.IFusionRequestCallback;
import com.welbelix.fusionsdk.util.MkUtil;
import com.welbelix.fusionsdk.util.UsStatUtil;
import com.welbelix.fusionsdk.util.MapUtil;

import java.util.HashMap;

/**
 * 角色心跳
 */

final class RoleBeatTrackingCallback extends ApiBiTrackingRequestCallback {
    final TrackingHost owner;
    private final GameRoleInfo roleInfo;
    /**
     * Source for the device number and IP address; the superclass receives the separate ac
     * argument.
     */
    private final Activity activity;

    RoleBeatTrackingCallback(TrackingHost owner, Activity ac, IFusionRequestCallback callback, Activity activity,
                             GameRoleInfo roleInfo) {
        super(ac, callback);
        this.owner = owner;
        this.activity = activity;
        this.roleInfo = roleInfo;
    }

    @Override
    public final void handleDataMap(FsInitParams initParams, HashMap requestData) {
        HashMap dataMap = new HashMap<>();
        dataMap.put("userId", String.valueOf(UsLocalSaveHelper.getInstance().getAccountID()));
        dataMap.put("udId", UsStatUtil.getFacNo(activity));
        // The taxonomy keys from kingdom through value are sent as empty strings, so the payload
        // keeps every key.
        dataMap.put("kingdom", "");
        dataMap.put("phylum", "");
        dataMap.put("classfield", "");
        dataMap.put("family", "");
        dataMap.put("genus", "");
        dataMap.put("value", "");
        dataMap.put("ip", UsStatUtil.getIpAddress(activity));
        dataMap.put("creative", UsLocalSaveHelper.getInstance().getBiCreative());
        dataMap.put("date", MkUtil.getCurrentData4Day());
        dataMap.put("time", MkUtil.getCurrentData4seconds());
        // The role ID is serialized with MapUtil into a string and nested under "extra", not
        // placed in the top-level request.
        HashMap extraMap = new HashMap<>();
        extraMap.put("roleid", roleInfo.getRoleID());
        dataMap.put("extra", MapUtil.serialize(extraMap));
        requestData.put("snid", MkUtil.getBiSNID());
        requestData.put("gameid", MkUtil.getBiGameID());
        requestData.put("clientid", String.valueOf(roleInfo.getServerID()));
        // Both ds here and date inside the nested payload come from getCurrentData4Day, each read
        // separately.
        requestData.put("ds", MkUtil.getCurrentData4Day());
        requestData.put("metric", "Beat");
        requestData.put("ip", UsStatUtil.getIpAddress(activity));
        requestData.put("jsonString", MkUtil.getJsonStr4Map(dataMap));
    }
}
