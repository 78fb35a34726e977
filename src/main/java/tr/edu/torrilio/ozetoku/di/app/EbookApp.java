package tr.edu.torrilio.ozetoku.di.app;

import android.app.Application;

/**
 * App **
 */
public class EbookApp extends Application {
}
