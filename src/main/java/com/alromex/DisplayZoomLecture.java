package com.alromex;

public class DisplayZoomLecture extends DisplayDataActivity {
}
