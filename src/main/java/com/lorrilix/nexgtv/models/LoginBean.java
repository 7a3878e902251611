/*
 * Carries the user's profile as strings. Values are written through the setters and read straight
 * from the public fields, since the class has no getters.
 */
package com.lorrilix.nexgtv.models;

/** The signed-in user's row of the local user table (DataBaseHelper.getAllUserData). */
public class LoginBean {
    /**
     * Every field stays null until its setter runs.
     */
    public String id;
    public String username;
    public String first_name;
    public String last_name;
    public String email;
    public String mobile;
    public String dob;
    public String user_image;

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }
}
