package com.brivetec.yyfenqi.bean.factory;

/**
 * There are two separate sets of company address fields, company* and companyAddress*. Each name
 * has its own code. Filling one set does not fill the other.
 */
public class FactoryWorkInfoBean {
    public String preTaxIncome; //月收入
    public int industry;   //行业
    public String companyName; //公司名称
    public String companyMobile;//公司电话
    public String companyProvince; //公司地址 省
    public String companyProvinceCode; //公司地址 省
    public String companyCity;//公司地址 市
    public String companyCityCode;//公司地址 市
    public String companyCounty;//公司地址 区
    public String companyCountyCode;//公司地址 区
    public String companyDetailAddress; //详细地址

    /**
     * Reads 0 when no pay day was given.
     */
    public int payDay; //发薪日
    public String hiredate;  //进入公司日期
    public String salaryCount;
    public int position;
    public String  factoryId;
    public String brandName;

    /**
     * 公司所在地址的省code
     */
    public String companyAddressProvinceCode;
    public String companyAddressProvince;    //公司所在地址
    public String companyAddressCityCode;
    public String companyAddressCity;
    public String companyAddressCountyCode;
    public String companyAddressCounty;
    public String companyAddressDetail; //公司所在地详细地址
}
