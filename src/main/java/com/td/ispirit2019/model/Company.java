package com.td.ispirit2019.model;

/**
 * The organisation itself, the root of the department tree. The COMPANY table holds one row.
 */
public class Company {
    private Long id;
    private int company_id;//单位ID
    private String company_name;//单位名称

    public Company() {
    }

    public Company(Long id, int company_id, String company_name) {
        this.id = id;
        this.company_id = company_id;
        this.company_name = company_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
}
