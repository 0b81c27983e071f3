/*
 * Declares the contract that both driver card views implement: setters for driver details and
 * operations, visibility toggles keyed by action code, and a listener that receives action codes.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view;

import androidx.annotation.NonNull;

import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IDriverCardView extends IView {

    interface DriverCardListener {
        void onAction(@DriverCardActionType int action);
    }

    void loadAvatar(String avatarUrl);

    void setCarNo(String carNo);

    void setCarDesc(String carDesc);

    void setListener(DriverCardListener listener);

    void setOperations2(List<Operation> operations);

    void showModifyDestTips(@NonNull String tips);

    void setActionVisible(int action, boolean visible);

    /**
     * Source-retention annotation that only marks the int parameter of onAction. It declares no
     * constants, so it names no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DriverCardActionType {
    }
}
