/*
 * Maps a triple of target type, operator and target value to snake_case JSON keys. Unknown keys
 * are ignored on read, and null fields are left out on write. Equality and hashing both cover all
 * three fields, so instances can be compared or used as set and map keys.
 */
package com.mirino.launcher.model;

import java.util.Objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NotificationQuery {

    @JsonProperty("target_type")
    private String targetType;
    @JsonProperty("operator")
    private String operator;
    @JsonProperty("target_value")
    private String targetValue;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // NotificationQuery, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        NotificationQuery that = (NotificationQuery) o;
        // Objects.equals treats two nulls as equal, so two queries with every field unset compare
        // equal.
        return Objects.equals(targetType, that.targetType) && Objects.equals(operator, that.operator) && Objects.equals(targetValue, that.targetValue);
    }

    @JsonProperty("operator")
    public String getOperator() {
        return operator;
    }

    @JsonProperty("target_type")
    public String getTargetType() {
        return targetType;
    }

    @JsonProperty("target_value")
    public String getTargetValue() {
        return targetValue;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares. The fields are mutable, so changing
        // one after the query is put in a HashSet or HashMap makes that entry unreachable.
        return Objects.hash(targetType, operator, targetValue);
    }

    @JsonProperty("operator")
    public void setOperator(String operator) {
        this.operator = operator;
    }

    @JsonProperty("target_type")
    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    @JsonProperty("target_value")
    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    @Override
    public String toString() {
        return "NotificationQuery{" +
                "targetType='" + targetType + '\'' +
                ", operator='" + operator + '\'' +
                ", targetValue='" + targetValue + '\'' +
                '}';
    }
}
