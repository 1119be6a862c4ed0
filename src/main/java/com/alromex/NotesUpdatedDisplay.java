package com.alromex;

public class NotesUpdatedDisplay extends DisplayDataActivity {
}
