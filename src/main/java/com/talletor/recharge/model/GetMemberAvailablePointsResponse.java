/*
 * Holds a member's available points, their value as an amount, and the point rate. The points and
 * amount getters turn negative values into zero.
 */
package com.talletor.recharge.model;

import java.io.Serializable;

public class GetMemberAvailablePointsResponse implements Serializable {

    double PointRate ;
    double PointsValueInAmount;
    double Points;

    /**
     * Unlike the other two values, the rate is returned unclamped.
     */
    public double getPointRate() {
        return PointRate;
    }

    public void setPointRate(double pointRate) {
        PointRate = pointRate;
    }

    public double getPointsValueInAmount() {
        return PointsValueInAmount > 0 ? PointsValueInAmount : 0;
    }

    public void setPointsValueInAmount(double pointsValueInAmount) {
        PointsValueInAmount = pointsValueInAmount;
    }

    public double getPoints() {
        return Points > 0 ? Points : 0;
    }

    public void setPoints(double points) {
        Points = points;
    }
}
