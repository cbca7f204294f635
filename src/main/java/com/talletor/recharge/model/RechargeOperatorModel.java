package com.talletor.recharge.model;

import java.io.Serializable;

/**
 * One row of the bundled recharge_operator table (see DataBaseHelper.getOperator).
 * Length, Digit and FixedAmount hold comma separated lists as stored in the table; they may be
 * null for operators that have no such rule.
 */
public class RechargeOperatorModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int OperatorId;
    private String OperatorName;
    private String OperatorCode;
    private int RechargeTypeId;
    private int MinAmount;
    private int MaxAmount;
    private String Length;
    private String Digit;
    private String FixedAmount;

    public RechargeOperatorModel(int operatorId, String operatorName, String operatorCode, int rechargeTypeId,
                                 int minAmount, int maxAmount, String length, String digit, String fixedAmount) {
        OperatorId = operatorId;
        OperatorName = operatorName;
        OperatorCode = operatorCode;
        RechargeTypeId = rechargeTypeId;
        MinAmount = minAmount;
        MaxAmount = maxAmount;
        Length = length;
        Digit = digit;
        FixedAmount = fixedAmount;
    }

    public int getOperatorId() {
        return OperatorId;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public String getOperatorCode() {
        return OperatorCode;
    }

    public int getRechargeTypeId() {
        return RechargeTypeId;
    }

    public int getMinAmount() {
        return MinAmount;
    }

    public int getMaxAmount() {
        return MaxAmount;
    }

    public String getLength() {
        return Length;
    }

    public String getDigit() {
        return Digit;
    }

    public String getFixedAmount() {
        return FixedAmount;
    }

    /**
     * Shown by list adapters and dialogs, so it is the operator name.
     */
    @Override
    public String toString() {
        return OperatorName;
    }
}
