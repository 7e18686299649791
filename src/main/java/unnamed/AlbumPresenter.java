/*
 * Loads one page of a company's album, filtered by category and app type.
 */
package unnamed;

/**
 * 公司相册：按公司、分类分页加载
 */
public interface AlbumPresenter {

    void loadAlbum(int companyId, int categoryId, int appType, int page);
}
