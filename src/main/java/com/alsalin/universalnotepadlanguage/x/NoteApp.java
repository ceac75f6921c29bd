/*
 * Application subclass holding one static notes list, shared process-wide and null until assigned.
 */
package com.alsalin.universalnotepadlanguage.x;

import android.app.Application;

import java.util.ArrayList;

public class NoteApp extends Application {
    public static ArrayList<NoteData> notes;
}
