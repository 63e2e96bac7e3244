/*
 * Wraps each AppData in an AppDataSerializableWrapper and keeps null entries as nulls, so the
 * wrapped list lines up position by position with the input.
 */
package com.samsung.uaedgelauncher.model.application;

import com.samsung.uaedgelauncher.model.application.wrapper.AppDataSerializableWrapper;

import java.util.ArrayList;
import java.util.List;

public class AppsContainer {

    private List<AppDataSerializableWrapper> appDatas = new ArrayList<>();

    public AppsContainer(List<AppData> appDatas) {

        for (AppData data : appDatas) {
            this.appDatas.add(data == null ? null : new AppDataSerializableWrapper(data));
        }
    }

    public List<AppDataSerializableWrapper> getAppDatas() {
        return appDatas;
    }
}
