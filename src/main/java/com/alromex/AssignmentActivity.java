package com.alromex;

public class AssignmentActivity extends DisplayDataActivity {
}
