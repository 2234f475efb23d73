package android.support.v4.app;

/**
 * Seen by kapt only, never compiled into the app: ARouter's route processor looks this type up and fails when it is
 * absent (Gradle's Jetifier supplies it there). Routes here are activities, so nothing else reads it.
 */
public class Fragment {
}
