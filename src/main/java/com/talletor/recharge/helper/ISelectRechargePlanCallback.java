/*
 * Callback that receives the chosen recharge plan packed in a Bundle.
 */
package com.talletor.recharge.helper;

import android.os.Bundle;

public interface ISelectRechargePlanCallback {

    public void onPlanSelect(Bundle bundle);
}
