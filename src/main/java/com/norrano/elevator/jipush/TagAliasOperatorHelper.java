package com.norrano.elevator.jipush;

import android.content.Context;

import com.socks.library.KLog;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends tag and alias settings to the push service. Each request carries its own sequence number.
 */
public class TagAliasOperatorHelper {

    /** Request kind: replace the tags or the alias with the given ones. */
    public static final int ACTION_SET = 2;

    /** Raised by the caller before each request. */
    public static int sequence = 1;

    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * Only ACTION_SET is known; other requests are logged and dropped.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null) {
            return;
        }
        if (tagAliasBean.action != ACTION_SET) {
            KLog.e("TagAliasOperatorHelper unsupported action " + tagAliasBean.action);
            return;
        }
        if (tagAliasBean.isAliasAction) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        } else {
            JPushInterface.setTags(context, sequence, tagAliasBean.tags);
        }
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }
}
