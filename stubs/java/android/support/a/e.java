package android.support.a;

/** Stand-in for the support library's multidex Application (obfuscated name): a plain Application. */
public class e extends android.app.Application {
}
