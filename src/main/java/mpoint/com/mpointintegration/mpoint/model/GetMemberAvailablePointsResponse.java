/*
 * Carries a member's available points together with their rate and money value; the two amount
 * getters floor negative values at zero, while the setters store the raw figure.
 */
package mpoint.com.mpointintegration.mpoint.model;

import java.io.Serializable;

public class GetMemberAvailablePointsResponse implements Serializable {
    double PointRate;
    double PointsValueInAmount;
    double Points;

    public double getPointRate() {
        return PointRate;
    }

    public void setPointRate(double pointRate) {
        PointRate = pointRate;
    }

    public double getPointsValueInAmount() {
        // Example: after setPointsValueInAmount(-12.5) this returns 0, and NaN also yields 0
        // because NaN > 0 is false; getPointRate has no such floor.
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
