package com.talletor;

import org.junit.After;
import org.junit.Before;

import stubs.backend.BackendServer;

/** A test against the backend replacement, started from the seed before each test and stopped after it. */
public abstract class BackendTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestBackend.start("1.0");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
