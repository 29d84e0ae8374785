/*
 * Robolectric checks of several small library classes: token parsing into nested maps, a binder
 * stub and proxy, a reflective SQLite statement wrapper, SDK-dependent exception forwarding,
 * message encoding, completion values with coroutine waiters, and nested scrolling into a layout
 * subclass. Some classes are reached only by name through make, so their names and constructor
 * parameter types must stay as written.
 */
package com.pelvito.zhumadilov.poem;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.*;
import android.view.View;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import app.auth.GauthToken;
import app.db.SqlStatement;
import app.ipc.RemoteProxy;
import app.ipc.RemoteStub;
import exception.PreHandlerExceptionHandler;
import java.lang.reflect.Constructor;
import java.util.*;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import message.Envelope;
import message.Payload;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import s3.x_2;
import s3.z_2;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
    /**
     * Class name loaded by reflection; it must declare a constructor taking exactly an
     * SQLiteStatement.
     */
    private static final String W = "app.sqlite.SqliteStatementWrapper";

    /**
     * Local binder stub: code 2 replies with an exception, and any other code replies with twice
     * the int sent.
     */
    static class Stub extends RemoteStub {
        Stub() {
            super("poem.D");
        }

        @Override
        protected boolean dispatchTransact(int code, Parcel d, Parcel r, int f) {
            if (code == 2) {
                // The exception goes into the reply parcel and is rethrown where the reply is
                // read.
                r.writeException(new IllegalStateException("busy"));
            } else {
                r.writeNoException();
                r.writeInt(d.readInt() * 2);
            }
            return true;
        }
    }

    static class Proxy extends RemoteProxy {
        Proxy(IBinder b, String d) {
            super(b, d);
        }

        int call(int code, int x) throws RemoteException {
            // The request parcel comes with the header the stub checks; x is written after it, and
            // the reply's int is read back.
            Parcel d = createRequestParcel();
            d.writeInt(x);
            return transact(code, d).readInt();
        }
    }

    private static Object make(String cls, Class<?> arg, Object v) throws Exception {
        // getDeclaredConstructor matches the declared parameter type exactly, not a subtype, and
        // setAccessible opens constructors that are not public.
        Constructor<?> c = Class.forName(cls).getDeclaredConstructor(arg);
        c.setAccessible(true);
        return c.newInstance(v);
    }

    // Token and auth map after the prefix; null without it; malformed JSON throws.
    @Test
    public void gauthParse() {
        GauthToken t = GauthToken.parse("gauth|{\"token\":\"abc\",\"auth\":{\"uid\":\"u1\"}}");
        assertEquals("abc", t.getToken());
        assertEquals("u1", t.getAuthData().get("uid"));
        // Without the "gauth|" prefix the result is null rather than an error.
        assertNull(GauthToken.parse("{\"token\":\"abc\"}"));
        // Truncated JSON must come out as an unchecked exception.
        assertThrows(RuntimeException.class, () -> GauthToken.parse("gauth|{\"token\":"));
    }

    // JsonMapParser rule: nested objects become Maps, arrays Lists, JSON null null.
    @Test
    public void gauthNesting() {
        Map<?, ?> m = GauthToken.parse("gauth|{\"auth\":{\"o\":{\"k\":1},\"a\":[2,{\"n\":null}]}}").getAuthData();
        // Comparing with 1 means small JSON numbers must come back as Integer.
        assertEquals(1, ((Map<?, ?>) m.get("o")).get("k"));
        List<?> a = (List<?>) m.get("a");
        assertEquals(2, a.get(0));
        assertNull(((Map<?, ?>) a.get(1)).get("n"));
    }

    // A binder call returns the reply; wrong token refused; remote exception rethrown.
    @Test
    public void binderCalls() throws Exception {
        Stub s = new Stub();
        // 21 doubled by the stub gives 42.
        assertEquals(42, new Proxy(s, "poem.D").call(1, 21));
        // A proxy with descriptor "other" does not match the stub's "poem.D" and must be refused.
        assertThrows(SecurityException.class, () -> new Proxy(s, "other").call(1, 1));
        // Code 2 makes the stub write an exception, which reaches the caller as the same type.
        assertThrows(IllegalStateException.class, () -> new Proxy(s, "poem.D").call(2, 1));
    }

    // The SQLite wrapper binds values and runs an insert and an update on a real table.
    @Test
    public void sqliteWrapper() throws Exception {
        // create(null) opens an in-memory database, so nothing persists between tests.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table t(s text, d real, l integer, b blob, n text)");
        SqlStatement ins = (SqlStatement) make(W, SQLiteStatement.class, db.compileStatement("insert into t values(?,?,?,?,?)"));
        ins.bindString(1, "a");
        ins.bindDouble(2, 1.5);
        ins.bindLong(3, 7);
        ins.bindBlob(4, new byte[] {9});
        ins.bindNull(5);
        // The first row inserted into a new table gets row id 1.
        assertEquals(1, ins.executeInsert());
        ins.close();
        SqlStatement up = (SqlStatement) make(W, SQLiteStatement.class, db.compileStatement("update t set l = ? where s = ?"));
        up.bindLong(1, 8);
        up.bindString(2, "a");
        assertEquals(1, up.executeUpdateDelete());
        Cursor c = db.rawQuery("select * from t", null);
        assertTrue(c.moveToFirst());
        assertEquals("a", c.getString(0));
        assertEquals(1.5, c.getDouble(1), 0);
        // Column 2 holds 8, the updated value, not the inserted 7.
        assertEquals(8, c.getLong(2));
        assertArrayEquals(new byte[] {9}, c.getBlob(3));
        assertTrue(c.isNull(4));
    }

    // Pre-handler gets it on API 27, not on 35 (only android-all 35 offline: SDK_INT set, lookup injected).
    @Test
    public void preHandler() throws Exception {
        List<Throwable> got = new ArrayList<>();
        // The current default handler is kept so that finally can put it back for other tests.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((th, e) -> got.add(e));
        PreHandlerExceptionHandler h = new PreHandlerExceptionHandler();
        // A reflective Method is put into the private field named _preHandler, so the field name
        // must match the class's own.
        ReflectionHelpers.setField(h, "_preHandler", Thread.class.getMethod("getDefaultUncaughtExceptionHandler"));
        Error e = new Error();
        try {
            h.handleException(null, e);
            // At the test SDK level the error must not reach the default handler.
            assertTrue(got.isEmpty());
            // Lowering SDK_INT to 27 must make the handler forward the same error instance.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
            h.handleException(null, e);
            assertSame(e, got.get(0));
        } finally {
            // SDK_INT goes back to 35 even when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    // An envelope encodes to no bytes without a payload, to field 1 empty with one.
    @Test
    public void envelopeEncode() {
        assertEquals(0, Envelope.newBuilder().build().encode().length);
        assertArrayEquals(new byte[] {0x0A, 0}, Envelope.newBuilder().setPayload(new Payload()).build().encode());
    }

    // Completable values complete once with a value or a failure; awaiters resumed; x0 forwards.
    @Test
    public void completableValues() throws Exception {
        List<Object> got = new ArrayList<>();
        // Records every result delivered to a resumed waiter, in order.
        Continuation<Object> waiter = new Continuation<Object>() {
            @Override public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }
            @Override public void resumeWith(Object result) {
                got.add(result);
            }
        };
        x_2 v = z_2.a(null);
        // Before completion, B must suspend and keep the waiter.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), v.B(waiter));
        assertTrue(z_2.c(v, "ok"));
        // A second completion returns false and leaves the first value in place.
        assertFalse(z_2.c(v, "again"));
        assertEquals("ok", v.t());
        // After completion, B returns the value directly and does not resume the waiter, so got
        // keeps one entry.
        assertEquals("ok", v.B(waiter));
        IllegalStateException e = new IllegalStateException();
        x_2 f = z_2.b(null, 1, null);
        // This waiter is queued, so it later receives the failure as got's second entry.
        f.B(waiter);
        assertTrue(z_2.c(f, new Result.Failure(e)));
        assertSame(e, assertThrows(IllegalStateException.class, f::t));
        assertEquals("ok", got.get(0));
        assertSame(e, ((Result.Failure) got.get(1)).exception);
        // The constructor found takes a Function1, and the wrapped function appends its argument
        // to got.
        Function1<Object, Object> x = (Function1<Object, Object>) make("s3.x0", Function1.class, (Function1<Object, Boolean>) got::add);
        // invoke must return Unit and pass its argument through, making it got's third entry.
        assertSame(Unit.INSTANCE, x.invoke(e));
        assertSame(e, got.get(2));
    }

    // A BaseLayout subclass is made with an activity as its context, and a child's
    // nested scroll reaches it through NestedScrollingParent3.
    static class Layout extends ui.BaseLayout {
        /**
         * Only the start callback and the overload taking a consumed array record anything, so got
         * shows which path the child's helper used.
         */
        final List<String> got = new ArrayList<>();

        Layout(android.content.Context c) {
            super(c, null);
        }

        @Override public boolean onStartNestedScroll(View c, View t, int axes, int type) {
            got.add("start " + type);
            return true;
        }
        @Override public void onNestedScrollAccepted(View c, View t, int axes, int type) {}
        @Override public void onStopNestedScroll(View t, int type) {}
        @Override public void onNestedScroll(View t, int dx, int dy, int ux, int uy, int type) {}
        @Override public void onNestedScroll(View t, int dx, int dy, int ux, int uy, int type, int[] consumed) {
            got.add("scroll " + uy);
        }
        @Override public void onNestedPreScroll(View t, int dx, int dy, int[] consumed, int type) {}
    }

    @Test
    public void baseLayoutTakesNestedScroll() {
        Layout layout = new Layout(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        View child = new View(layout.getContext());
        layout.addView(child);
        NestedScrollingChildHelper helper = new NestedScrollingChildHelper(child);
        // Nested scrolling must be enabled on the child, or startNestedScroll returns false.
        helper.setNestedScrollingEnabled(true);
        assertTrue(layout instanceof androidx.constraintlayout.widget.ConstraintLayout);
        // TYPE_NON_TOUCH is 1, which appears as "start 1".
        assertTrue(helper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH));
        // The unconsumed vertical distance 7 is what the recording overload logs as "scroll 7".
        helper.dispatchNestedScroll(0, 0, 0, 7, null, ViewCompat.TYPE_NON_TOUCH, new int[2]);
        assertEquals(Arrays.asList("start 1", "scroll 7"), layout.got);
    }
}
