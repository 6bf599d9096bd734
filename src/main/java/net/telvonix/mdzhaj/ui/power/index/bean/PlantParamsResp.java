/*
 * Holds the parsed plant-parameter response: the result, message and version strings plus a list
 * of parameter groups. Each group has a type name and child targets with title, id, name, image
 * number, accuracy and nested targets. Every level implements Serializable so the whole tree can
 * be written out as one object.
 */
package net.telvonix.mdzhaj.ui.power.index.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电厂参数接口返回实体类
 */

public class PlantParamsResp implements Serializable{

    public List<PlantParams> rows;
    public String result;
    public String msg;
    public String version;

    public static class PlantParams implements Serializable{
        public String typename;
        public List<PlantTarget> childs;
        public static class PlantTarget implements Serializable{
            public String title;
            public String id;
            public String name;
            public String imgno;
            public String accuracy;
            public List<Target> targets;
            public class Target implements Serializable{
                public String title;
                public String id;
                public String name;
            }
        }
    }

}
