/*
 * Keeps, for each app id, an ordered list of accounts that signed in, stored in preferences as one
 * JSON array of AccountRecordEntity; the most recently recorded account sits at the end of its
 * list. recordAccount reads the whole array, moves or appends the account under the current app id
 * (creating an entry if none matches), and writes the array back. getCurrentAccount reads the same
 * array and returns the last account for that app id. Both take the app id and Application from
 * the BuildConfigs singleton, so those must be set before either is called.
 */
package com.galnerex.login.utils;

import android.app.Application;
import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnerex.entity.AccountRecordEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;

import java.util.ArrayList;
import java.util.List;


public class AccountRecordUtil {

    private static final String TAG = "AccountRecordUtil";

    /**
     * Returns "" when no entry matches the app id or its list is empty. The loop does not stop at
     * a match, so if several entries share the app id, the last one with a non-empty list decides.
     * Example: accounts [a, b, c] gives c.
     */
    public static String getCurrentAccount() {
        String currentAccount = "";
        String appId = BuildConfigs.getInstance().getAppId();
        Application apps = BuildConfigs.getInstance().getApplication();
        Gson gson = new Gson();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(apps);
        String json = preferencesManager.readAccountRecord();
        List<AccountRecordEntity> datas = gson.fromJson(json, new TypeToken<List<AccountRecordEntity>>() {}.getType());
        if (CollectionUtils.isNotEmpty(datas)) {
            for (AccountRecordEntity data : datas) {
                if (TextUtils.equals(data.appId, appId)) {
                    List<String> accounts = data.accounts;
                    if (CollectionUtils.isNotEmpty(accounts)) {
                        currentAccount = accounts.get(accounts.size() - 1);
                    }
                }
            }
        }
        return currentAccount;
    }

    /**
     * Example: with [a, b, c] stored, recording a gives [b, c, a] and recording d gives [a, b, c,
     * d], so getCurrentAccount then returns a or d.
     */
    public static void recordAccount(String account) {
        String appId = BuildConfigs.getInstance().getAppId();
        Application apps = BuildConfigs.getInstance().getApplication();
        Gson gson = new Gson();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(apps);
        String json = preferencesManager.readAccountRecord();
        List<AccountRecordEntity> datas = gson.fromJson(json, new TypeToken<List<AccountRecordEntity>>() {}.getType());
        if (CollectionUtils.isNotEmpty(datas)) {
            boolean isHasInfoWithAppid = false;
            for (AccountRecordEntity data : datas) {
                if (TextUtils.equals(data.appId, appId)) {
                    isHasInfoWithAppid = true;
                    List<String> accounts = data.accounts;
                    // the last entry is the most recent account
                    if (!accounts.contains(account)) {
                        data.accounts.add(account);
                    } else {
                        // Removing before adding keeps each account in the list once while moving
                        // it to the end.
                        data.accounts.remove(account);
                        data.accounts.add(account);
                    }
                    // Only the first entry whose app id matches is updated.
                    break;
                }
            }
            if (!isHasInfoWithAppid) {
               addNewAccount(account, appId, datas);
            }

        } else {
            // With no stored records a fresh list is started; since addNewAccount skips an empty
            // account, that case writes an empty JSON array.
            datas = new ArrayList<>();
            addNewAccount(account, appId, datas);
        }
        // The whole array is rewritten, so entries for other app ids are kept as they were read.
        String newJson = gson.toJson(datas);
        preferencesManager.writeAccountRecord(newJson);
    }

    /**
     * Appends a new entry holding only this account; a null or empty account adds nothing.
     */
    private static void addNewAccount(String account, String appid, List<AccountRecordEntity> datas) {
        if (!TextUtils.isEmpty(account)) {
            AccountRecordEntity newInfo = new AccountRecordEntity();
            newInfo.appId = appid;
            List<String> accounts = new ArrayList<>();
            accounts.add(account);
            newInfo.accounts = accounts;
            datas.add(newInfo);
        }
    }
}
