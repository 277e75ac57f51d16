package com.norvador.jlbsales;

import org.junit.After;
import org.junit.BeforeClass;

/** A test of the app against the stand-in server: the server started before the class, the app closed after each test. */
public abstract class AppTest {

    /**
     * Runs before the first test of the class creates an Application, so the base-URL property is
     * already set.
     */
    @BeforeClass
    public static void server() {
        AppRun.backend();
    }

    @After
    public void close() {
        AppRun.closeAll();
    }
}
