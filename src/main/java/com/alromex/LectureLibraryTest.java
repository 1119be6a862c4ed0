package com.alromex;

public class LectureLibraryTest extends DisplayDataActivity {
}
