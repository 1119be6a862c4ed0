package com.alromex;

public class OnlineTestActivity extends DisplayDataActivity {
}
