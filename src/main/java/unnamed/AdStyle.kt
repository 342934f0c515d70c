package unnamed

/**
 * TemplateStyle under the name HomeFragment uses: AdStyle.Builder() builds a TemplateStyle.
 */
object AdStyle {
    typealias Builder = TemplateStyle.Builder
}
