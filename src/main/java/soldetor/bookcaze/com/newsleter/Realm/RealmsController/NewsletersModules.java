package soldetor.bookcaze.com.newsleter.Realm.RealmsController;

import io.realm.annotations.RealmModule;

/**
 * Module for get the realm objects across the library
 */
@RealmModule(allClasses=true,library=true)
public class NewsletersModules {
}
