/*
 * Read-only shape of the city list: each CitysBean pairs a city id with the name the grid shows,
 * and nothing in the class sets these fields.
 */
package bravidor.cn.steelhomeindex.bean;

import java.util.List;

/**
 * GetCitys answer: the cities a variety is priced in.
 */
public class CityNameBean {

    private List<CitysBean> Citys;

    public List<CitysBean> getCitys() {
        return Citys;
    }

    public static class CitysBean {

        private String cityid;
        private String cityname;

        public String getCityid() {
            return cityid;
        }

        public String getCityname() {
            return cityname;
        }
    }
}
