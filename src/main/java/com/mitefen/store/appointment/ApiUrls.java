/*
 * Holds the server endpoint addresses as mutable static strings, each built by appending a
 * relative path to baseUrl. The derived strings are computed once when the class initializes.
 * Assigning a new baseUrl later therefore changes none of them until resetUrls runs. resetUrls
 * recomputes every derived field from the current baseUrl and leaves baseUrl itself alone.
 */
package com.mitefen.store.appointment;

public class ApiUrls {
    /**
     * Must end with a slash, because the paths are appended without a leading one.
     */
    public static  String baseUrl = "https://api.salon.example/";
    /**
     * Static initializers run in declaration order, so baseUrl must stay declared above these
     * fields. Otherwise they would be built while it is still null, and each would start with the
     * text null.
     */
    public static  String appointManageUrl = baseUrl + "v3/appoint/manage";
    public static  String appointCancelUrl = baseUrl + "v1/appoint/cancel";
    public static  String appointConfirmUrl = baseUrl + "v1/appoint/confirm";
    public static  String appointFinishUrl = baseUrl + "v1/appoint/finish";
    public static  String appointDetailUrl = baseUrl + "v1/appoint/detail";
    public static  String clerkSigninUrl = baseUrl + "v4/clerk/signin";
    public static  String codeSendUrl = baseUrl + "v1/code/send";
    
	public static  String clerkSignupUrl = baseUrl + "v1/clerk/signup";
	
	public static  String dashboardIndexUrl = baseUrl + "v1/dashboard/index";
	
	public static String messageNewestUrl = baseUrl+"v1/message/newest";

    public static  String appointVerifyUrl = baseUrl + "v1/appoint/verify";
    public static  String appointCommentsUrl = baseUrl + "v1/appoint/getComments";
    public static  String appointMenusUrl = baseUrl + "v1/appoint/menus";

    public static String worksListUrl = baseUrl+"v1/works/list";//作品列表
    public static String worksViewUrl = baseUrl+"v1/works/view";//作品详情
    public static String worksDeleteUrl = baseUrl+"v1/works/deleteWorks";//品品删除
    public static String tagListUrl = baseUrl+"v1/tag/list";//获取所有的标签列表
    public static String worksAddUrl = baseUrl+"v1/works/addWorks";//添加作品
    public static String worksUpdateUrl = baseUrl+"v1/works/update";//修改发型作品
    public static String uploadFilesUrl = baseUrl+"v1/upload/Files";//文件上传

    public static  String clerkUpdatePasswordUrl = baseUrl + "v1/clerk/updatePassword";
    public static  String clerkResetPasswordUrl = baseUrl + "v1/clerk/resetPassword";

    public static  String bindingSaveUrl = baseUrl + "v1/binding/save";
    public static  String bindingDeleteUrl = baseUrl + "v1/binding/delete";

    public static  String versionLatestUrl = baseUrl + "v1/android/version/latest";
    
    /**
     * Unlike the other paths, this one starts with crm/v2 rather than a plain version segment.
     * resetUrls rebuilds it as its last step rather than in declaration order.
     */
    public static  String messageReadMsgUrl = baseUrl + "crm/v2/message/readMsg";
    
    
    //服务项目收益
    public static String servicesListUrl = baseUrl + "v1/services/list";
    
    public static String tokenRefreshUrl = baseUrl + "v1/token/refresh";
    
    

    //绩效考核
    public static String shopMonthPerformanceListUrl = baseUrl+"v4/performance/ShopMonthPerformanceList";
    public static String shopPerformanceListUrl = baseUrl+"v4/performance/shopPerformanceList";
    public static String rankingGetUrl = baseUrl+"v4/performance/getRanking";
    public static String performanceHomeUrl = baseUrl+"v4/performance/home";
    public static String stylistSalaryListUrl = baseUrl + "v4/stylistSalary/list";
    public static String stylistSalaryGetUrl = baseUrl + "v4/stylistSalary/get";
    
    public static String monthlyCustomerAnalyUrl = baseUrl+"v4/performance/monthlyCustomerAnaly";

    /**
     * Recomputes each derived URL from the current baseUrl and must be called after baseUrl is
     * reassigned. Each path here repeats its declaration, so a new field or a changed path needs
     * the same edit in both places. A field left out here keeps the old host, and a path changed
     * in only one place switches to the other form once this runs. For example, pointing baseUrl
     * at another host and calling this makes appointCancelUrl that host followed by
     * v1/appoint/cancel.
     */
    public static  void resetUrls() {
        appointManageUrl = baseUrl + "v3/appoint/manage";
        appointCancelUrl = baseUrl + "v1/appoint/cancel";
        appointConfirmUrl = baseUrl + "v1/appoint/confirm";
        appointFinishUrl = baseUrl + "v1/appoint/finish";
        appointDetailUrl = baseUrl + "v1/appoint/detail";
        clerkSigninUrl = baseUrl + "v4/clerk/signin";
        codeSendUrl = baseUrl + "v1/code/send";
        
    	clerkSignupUrl = baseUrl + "v1/clerk/signup";
    	
		dashboardIndexUrl = baseUrl + "v1/dashboard/index";
		
		messageNewestUrl = baseUrl+"v1/message/newest";
		
        appointVerifyUrl = baseUrl + "v1/appoint/verify";
        appointCommentsUrl = baseUrl + "v1/appoint/getComments";
        appointMenusUrl = baseUrl + "v1/appoint/menus";

         worksListUrl = baseUrl+"v1/works/list";//作品列表
         worksViewUrl = baseUrl+"v1/works/view";//作品详情
         worksDeleteUrl = baseUrl+"v1/works/deleteWorks";//品品删除
         tagListUrl = baseUrl+"v1/tag/list";//获取所有的标签列表
         worksAddUrl = baseUrl+"v1/works/addWorks";//添加作品
         worksUpdateUrl = baseUrl+"v1/works/update";//修改发型作品
         uploadFilesUrl = baseUrl+"v1/upload/Files";//文件上传


        clerkUpdatePasswordUrl = baseUrl + "v1/clerk/updatePassword";
        clerkResetPasswordUrl = baseUrl + "v1/clerk/resetPassword";

        bindingSaveUrl = baseUrl + "v1/binding/save";
        bindingDeleteUrl = baseUrl + "v1/binding/delete";

         versionLatestUrl = baseUrl + "v1/android/version/latest";
         
         //服务项目收益
         servicesListUrl = baseUrl + "v1/services/list";
         
         tokenRefreshUrl = baseUrl + "v1/token/refresh";
         
         //绩效考核
         shopMonthPerformanceListUrl = baseUrl +"v4/performance/ShopMonthPerformanceList";
         shopPerformanceListUrl = baseUrl + "v4/performance/shopPerformanceList";
         rankingGetUrl = baseUrl+"v4/performance/getRanking";
         performanceHomeUrl = baseUrl+"v4/performance/home";
         
         
         stylistSalaryListUrl = baseUrl + "v4/stylistSalary/list";
         stylistSalaryGetUrl = baseUrl + "v4/stylistSalary/get";
         
         monthlyCustomerAnalyUrl = baseUrl+"v4/performance/monthlyCustomerAnaly";
         
         messageReadMsgUrl = baseUrl + "crm/v2/message/readMsg";
    }


}
