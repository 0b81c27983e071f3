/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.fennevex.pay.pay.view;

public interface IResetHeight {
}
