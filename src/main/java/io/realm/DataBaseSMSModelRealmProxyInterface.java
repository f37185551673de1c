/*
 * Declares paired realmGet$ and realmSet$ accessors for one message's text, date-time string,
 * Boolean isRight flag and image URI string.
 */
package io.realm;

public interface DataBaseSMSModelRealmProxyInterface {


    String realmGet$text();

    String realmGet$currentDateandTime();

    Boolean realmGet$isRight();

    String realmGet$imageURI();

    void realmSet$text(String text);

    void realmSet$currentDateandTime(String currentDateandTime);

    void realmSet$isRight(Boolean isRight);

    void realmSet$imageURI(String imageURI);
}
