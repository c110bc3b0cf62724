/*
 * Gson envelope for the suggestion call: a success flag, a message and a SearchSuggestionResult.
 * The primitive success defaults to false if "success" is missing, and result is null whenever
 * "result" is absent, so check both before reading results.
 */
package com.mirino.launcher.model.search;

import com.google.gson.annotations.SerializedName;

public class SearchSuggestionResponse {
    @SerializedName("message")
    String message;
    @SerializedName("result")
    SearchSuggestionResult result;
    @SerializedName("success")
    boolean success;

    public String getMessage() {
        return message;
    }

    public SearchSuggestionResult getResult() {
        return result;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(SearchSuggestionResult result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
