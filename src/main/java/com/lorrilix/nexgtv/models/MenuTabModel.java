/*
 * Menu tab entry mapped from JSON into public string fields, including a fix flag and download
 * rights, skipping unknown keys.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuTabModel
{
    public String menu_id;
    public String menu_fix_flag;
    public String menu_name;
    public String show_type;
    public String type;
    public String download_rights;

}
