package com.mirino.launcher.model;

import java.util.Objects;

import u7.p_2;
import u7.r_2;
import u7.u_2;

/**
 * One targeting condition made of three strings, any of which may be null.
 */
@p_2(ignoreUnknown = true)
@r_2(r_2.a_2.NON_NULL)
public class NotificationQuery {

    @u_2("target_type")
    private String targetType;
    @u_2("operator")
    private String operator;
    @u_2("target_value")
    private String targetValue;

    /**
     * Compares all three fields null-safely. The getClass check means a subclass instance is never
     * equal to this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NotificationQuery that = (NotificationQuery) o;
        return Objects.equals(targetType, that.targetType) && Objects.equals(operator, that.operator) && Objects.equals(targetValue, that.targetValue);
    }

    @u_2("operator")
    public String getOperator() {
        return operator;
    }

    @u_2("target_type")
    public String getTargetType() {
        return targetType;
    }

    @u_2("target_value")
    public String getTargetValue() {
        return targetValue;
    }

    /**
     * Uses the same three fields as equals, so a field added to one must go into both. Changing a
     * field after adding the object to a hash set leaves it under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(targetType, operator, targetValue);
    }

    @u_2("operator")
    public void setOperator(String operator) {
        this.operator = operator;
    }

    @u_2("target_type")
    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    @u_2("target_value")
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
