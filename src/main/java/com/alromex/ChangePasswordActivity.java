package com.alromex;

public class ChangePasswordActivity extends DisplayDataActivity {
}
