/*
 * Stand-in for Google+'s Person (an outside sign-in service, not rebuilt). Shrunk names are kept
 * as the code calls them.
 */
package com.google.android.gms.plus.model.people;

public interface Person {
    /** g() stands for getId(). */
    String g();
    /** f() stands for getDisplayName(). */
    String f();
    /** i() stands for hasImage(). */
    boolean i();
    /** h() stands for getImage(). */
    Image h();
    /** k() stands for hasName(). */
    boolean k();
    /** j() stands for getName(). */
    Name j();

    interface Name {
        /** i() stands for hasGivenName(). */
        boolean i();
        /** h() stands for getGivenName(). */
        String h();
        /** g() stands for hasFamilyName(). */
        boolean g();
        /** f() stands for getFamilyName(). */
        String f();
    }

    interface Image {
        /** g() stands for hasUrl(). */
        boolean g();
        /** f() stands for getUrl(). */
        String f();
    }
}
