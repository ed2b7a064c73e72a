package com.tencent.wecar.common.audioplayer;

public final class R {

    public static final class string {

        /**  The application name
            <xliff:g id="app_name" example="NaviAPPOnHot">@string/app_name</xliff:g> 
         */
        public static final int app_name = 2131230744;
    }
}
