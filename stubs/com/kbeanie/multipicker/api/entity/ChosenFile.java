// Stand-in for the kbeanie multipicker's ChosenFile, because no multipicker version is served here.
package com.kbeanie.multipicker.api.entity;

public class ChosenFile {
    private String queryUri;

    public String getQueryUri() {
        return queryUri;
    }

    public void setQueryUri(String queryUri) {
        this.queryUri = queryUri;
    }
}
