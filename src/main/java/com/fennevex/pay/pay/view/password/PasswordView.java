package com.fennevex.pay.pay.view.password;

interface PasswordView {
}
