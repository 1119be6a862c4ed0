package com.alromex;

public class ForgotPasswordActivity extends DisplayDataActivity {
}
