package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/** RESUME_GET_DATA answer: the user's resume points, the latest first. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerResumeModel {

    int count;
    ArrayList<ServerResume> result;

    public int getCount() {
        return count;
    }

    public ArrayList<ServerResume> getResult() {
        return result;
    }
}
