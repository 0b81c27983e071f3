/*
 * Namespace of nested constant groups for the payment model; each nested interface is empty and
 * defines no constants.
 */
package com.fennevex.pay.pay.model;

public interface FinPayConstant {


    interface CommConstant {
    }


    interface PresentMode {
    }

    interface SelectState {
    }

    interface DisplayType {
    }

    interface DetailType {
    }

    interface SignState {
    }

    interface SignSelectState {
    }

    interface Page_Type {
    }

    interface ContractType {
    }


    interface ShowActivityPageType {
    }

    interface DisplayId {
    }

    interface SaleScene {
    }

    interface HeightMode {
    }

    interface TokenType {
    }


    interface URL {
    }

    interface VERIFY_SOURCE {
    }

    interface RAVEN {
    }


}
